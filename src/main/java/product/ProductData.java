/*
 * Value holder for one product's address, name, image id, uuid, SDK type and connection state,
 * compared by value. equals and hashCode both cover all six fields, so two instances differ if any
 * field differs, including connected. The fields are public and mutable, so changing one on an
 * instance already stored in a hash-based collection changes its hash and can make it unfindable.
 */
package product;

import kotlin.jvm.internal.Intrinsics;

public final class ProductData {

    public String address;

    public String name;

    public int imageId;

    public String uuid;

    public String sdkType;

    public boolean connected;

    /**
     * All strings are passed to Intrinsics.checkNotNullParameter with their names. hashCode dereferences them directly, so
     * they must not be null.
     */
    public ProductData(String prodAddress, String prodName, int prodImageID, String prodUUID, String prodSDKType, boolean connState) {
        Intrinsics.checkNotNullParameter(prodAddress, "prodAddress");
        Intrinsics.checkNotNullParameter(prodName, "prodName");
        Intrinsics.checkNotNullParameter(prodUUID, "prodUUID");
        Intrinsics.checkNotNullParameter(prodSDKType, "prodSDKType");

        this.address = prodAddress;
        this.name = prodName;
        this.imageId = prodImageID;
        this.uuid = prodUUID;
        this.sdkType = prodSDKType;
        this.connected = connState;
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut; the instanceof test below also rejects null.
        if (this == other) {
            return true;
        } else if (!(other instanceof ProductData)) {
            return false;
        } else {
            ProductData product = (ProductData)other;
            // Intrinsics.areEqual is null-safe, so equals tolerates fields set to null after
            // construction, unlike hashCode.
            if (!Intrinsics.areEqual(this.address, product.address)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, product.name)) {
                return false;
            } else if (this.imageId != product.imageId) {
                return false;
            } else if (!Intrinsics.areEqual(this.uuid, product.uuid)) {
                return false;
            } else if (!Intrinsics.areEqual(this.sdkType, product.sdkType)) {
                return false;
            } else {
                return this.connected == product.connected;
            }
        }
    }

    @Override
    public int hashCode() {
        // The boolean maps to 1 when true and 0 when false, and both branches below keep that
        // value.
        int connectedBits = this.connected ? 1 : 0;
        int connectedHash;
        if (connectedBits != 0) {
            connectedHash = 1;
        } else {
            connectedHash = connectedBits;
        }

        // The hash folds the fields with multiplier 31 in the order address, name, imageId, uuid,
        // sdkType, connected, and int overflow wraps silently. A null string field throws
        // NullPointerException here.
        return ((((((this.address.hashCode() * 31 + this.name.hashCode()) * 31 + Integer.hashCode(this.imageId)) * 31 + this.uuid.hashCode()) * 31 + this.sdkType.hashCode()) * 31) + connectedHash);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The labels use the constructor parameter names, not the field names.
        stringBuilder.append("MarleyProdData(prodAddress=").append(this.address).append(", prodName=").append(this.name).append(", prodImageID=").append(this.imageId).append(", prodUUID=").append(this.uuid).append(", prodSDKType=").append(this.sdkType).append(", connState=").append(this.connected).append(")");
        return stringBuilder.toString();
    }
}
