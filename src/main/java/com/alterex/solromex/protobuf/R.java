package com.alterex.solromex.protobuf;

public final class R {
    private R() {
    }
}
