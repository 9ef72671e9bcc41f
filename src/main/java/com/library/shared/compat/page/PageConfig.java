/*
 * Mutable holder of the host and the ids that PageLinks builds its URIs from.
 */
package com.library.shared.compat.page;

public class PageConfig {
public String host;
/**
 * pageなどを一意に特定するための文字列。
 */
public String appId;
public String pageId;
}
