/*
 * Holds one store product description parsed from a JSON string, keeping the raw text for toString
 * and reading out only productId, which is an empty string when the key is missing.
 */
package com.brisatix.craps;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
		String json;
		String productId;

		/* ctor */
		public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException
		{
			json = jsonSkuDetails;
			JSONObject o = new JSONObject(json);
			productId = o.optString("productId");
			o.optString("type");
			o.optString("price");
			o.optString("title");
			o.optString("description");
		}
		
		public String getProductId()
		{
			return productId;
		}
		
		@Override
		public String toString()
		{
			return "SkuDetails:" + json;
		}
	}
