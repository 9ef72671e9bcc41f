package com.c.shared.http;

/**
 * This is thrown when we've exceeded the limit on the number
 * of bytes handled by the buffering code. 
 * 
 */
@SuppressWarnings("serial")
public class ContentTooLargeException extends RuntimeException {
}
