/*
 * Callback that receives one result: a list of string-keyed maps.
 */
package com.example.refund.image;

import java.util.List;
import java.util.Map;

public interface ListCallback {

    void onResult(List<Map<String, Object>> filterList);
}
