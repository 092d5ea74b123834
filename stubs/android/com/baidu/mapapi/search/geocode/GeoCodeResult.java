// Stand-in for Baidu's search SDK (not served by any registry): the answer of an address-to-point
// geocode. The stand-in GeoCoder only answers reverse geocodes, so this is never filled.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
