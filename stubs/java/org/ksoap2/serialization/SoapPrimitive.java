// Stand-in for the ksoap2 library: a simple (text) value read from a SOAP response.
package org.ksoap2.serialization;

public class SoapPrimitive {

    final String namespace;
    final String name;
    private final String value;

    SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
