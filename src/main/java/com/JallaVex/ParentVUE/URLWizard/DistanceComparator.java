/*
 * Sorts DistrictItem objects by ascending distance, parsed from strings such as "2.5 mi". Any item
 * whose distance is null or empty is rewritten in place to "9999999 mi" first, so it sorts after
 * every nearer district.
 */
package com.JallaVex.ParentVUE.URLWizard;

import model.DistrictItem;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    public int compareDistance(DistrictItem lastDistrictSelected, DistrictItem
            currentDistrict) {
        // This changes the item itself, so the placeholder distance stays on it after sorting.
        if (lastDistrictSelected.getDistance() == null || lastDistrictSelected.getDistance().equals("")) {
            lastDistrictSelected.setDistance("9999999 mi");
        }
        if (currentDistrict.getDistance() == null || currentDistrict.getDistance().equals("")) {
            currentDistrict.setDistance("9999999 mi");
        }
        // Strip the trailing " mi" unit before parsing
        String lastDistDist = lastDistrictSelected.getDistance().substring(0, lastDistrictSelected.getDistance().length() - 3);
        String curDistDist = currentDistrict.getDistance().substring(0, currentDistrict.getDistance().length() - 3);
        // Example: "2.5 mi" and "10 mi" become 2.5 and 10, so the result is -1. Text that is not a
        // number once the last three characters are removed makes parseDouble throw
        // NumberFormatException.
        if (Double.parseDouble(lastDistDist) < Double.parseDouble(curDistDist))
            return -1;
        else if (Double.parseDouble(lastDistDist) > Double.parseDouble(curDistDist))
            return 1;
        return 0;
    }

    /**
     * Both arguments are cast to DistrictItem, so any other element type throws
     * ClassCastException.
     */
    @Override
    public int compare(Object object1, Object object2) { return this.compareDistance((DistrictItem) object1, (DistrictItem) object2); }
}
