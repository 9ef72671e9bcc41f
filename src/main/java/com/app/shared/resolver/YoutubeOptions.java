package com.app.shared.resolver;

@SuppressWarnings("UnusedDeclaration")
class YoutubeOptions implements HandlerOptions {
  public String format;
  public String[] preferredFormats;
}
