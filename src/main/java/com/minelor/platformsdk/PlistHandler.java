/*
 * Extends SAX's DefaultHandler with no overrides, keeping its default behaviour for every
 * callback.
 */
package com.minelor.platformsdk;

import org.xml.sax.helpers.DefaultHandler;

class PlistHandler extends DefaultHandler {
}
