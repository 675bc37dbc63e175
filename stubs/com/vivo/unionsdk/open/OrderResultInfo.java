// Stands in for vivo's union SDK (no registry serves it): a payment's order, handed back with its result.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
}
