package com.dalvalio.scan;

/**
 * Where a scan request came from.
 */
  enum IntentSource {
  
	  /** From a native application integrating with Barcode Scanner. */
	  NATIVE_APP_INTENT,
  
	  /** From a product search link. */
	  PRODUCT_SEARCH_LINK,
  
	  /** From a ZXing link. */
	  ZXING_LINK,
  
	  /** No specific source. */
	  NONE
 
}
