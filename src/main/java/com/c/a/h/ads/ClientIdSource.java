package com.c.a.h.ads;

public interface ClientIdSource {
    String getClientId();
}
