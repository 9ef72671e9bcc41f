package com.app.shared.resolver;

@SuppressWarnings("UnusedDeclaration")
class YoutubeOptions implements HandlerOptions {
  public String format;
  public String[] preferredFormats = { "18", "36", "17", "22", "37" }; // YoutubeDownloadBuilder's default order
}
