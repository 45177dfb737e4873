package com.selrevel.app.model;

import java.io.Serializable;

/**
 * A remote image: its url and, when known, its size in pixels (largura x altura), which
 * WsqImageView uses to scale it to the screen width.
 */
public class Midia implements Serializable {

    private String url;
    private int largura;
    private int altura;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLargura() {
        return largura;
    }

    public int getAltura() {
        return altura;
    }
}
