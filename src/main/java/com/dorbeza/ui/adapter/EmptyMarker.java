/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.dorbeza.ui.adapter;

class EmptyMarker {

}
