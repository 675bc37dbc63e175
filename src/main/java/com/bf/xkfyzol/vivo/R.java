package com.bf.xkfyzol.vivo;

public final class R {

    private R() {
    }
}
