/*
 * Empty class with no fields or methods.
 */
package com.zenlavik.widget;

class EmptyMarker {
}
