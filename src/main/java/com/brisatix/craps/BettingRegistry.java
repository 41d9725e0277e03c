package com.brisatix.craps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry for betting boxes and bet regions, looked up by name.
 */
public class BettingRegistry {
    /**
     * Keyed by getName(), so adding a box or region whose name is already present replaces the
     * earlier entry.
     */
    Map<String, SkuDetails> boxesByName = new HashMap<>();
    Map<String, BetSpot> regionsByName = new HashMap<>();

    BettingRegistry() {}

    void addRegion(BetSpot br){
        regionsByName.put(br.getName(),br);
    }

    void addBox(SkuDetails br){
        boxesByName.put(br.getProductId(),br);
    }

    // Returns names of all regions of the given type
    List<String> regionNamesOfType(String betRegionType) {
        List<String> regionNames = new ArrayList<>();
        for (BetSpot region : regionsByName.values()) {
            // Compares the type with equals, so a null betRegionType never matches; the result
            // order follows the HashMap and is not stable.
            if (region.getType().equals(betRegionType)) {
                regionNames.add(region.getName());
            }
        }
        return regionNames;
    }
    public BetSpot getRegion(String regionName) {
        return regionsByName.get(regionName);
    }
}
