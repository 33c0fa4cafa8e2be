/*
 * Builds H5 page addresses by plain string joining; nothing is URL-encoded.
 */
package com.lannonex.activity;

/**
 * Addresses of the app's H5 pages on its mobile site.
 */
public class UrlBuilder {

    private static final String PLATE_PAGE = "http://m.portal.example/app/plate.html";

    /** A plate's page (its id and source), the link a shared plate carries. */
    public static String buildPlateUrl(int plateId, int plateSource) {
        // For plateId 12 and plateSource 3, the query is ?plateId=12&plateSource=3.
        return PLATE_PAGE + "?plateId=" + plateId + "&plateSource=" + plateSource;
    }

    /** A post's share page: its html name under the product's folder ("dzh" or "tt"). */
    public static String buildHtmlUrl(String subType, String htmlName) {
        // Both parts go in unchanged, and a null part becomes the text null.
        return "http://m.portal.example/" + subType + "/" + htmlName;
    }
}
