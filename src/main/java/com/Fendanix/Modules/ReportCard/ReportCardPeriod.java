/*
 * Plain holder for one reporting period. The XML handler fills it from attributes, and any
 * attribute that is absent stays null.
 */
package com.Fendanix.Modules.ReportCard;

public class ReportCardPeriod {
    String name;
    String message;
    String endDate;
    String periodGU;
    String documentGU;
}
