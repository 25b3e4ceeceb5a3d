// Stand-in for the MSA device id SDK (a device id service that cannot be had here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
