package com.brisatix.craps;

/**
 * A purchase record: the item type, the SKU bought and the developer payload sent with it.
 * BettingRegistry keys it by getName, which is the SKU.
 */
public class BetSpot {

    String itemType;
    String sku;
    String developerPayload;

    BetSpot(String itemType, String sku, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Returns the SKU rather than a separate name, so records with the same SKU share a name.
     */
    public String getName() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        // The developer payload is left out of this text.
        return "BetSpot(" + itemType + "):" + sku;
    }
}
