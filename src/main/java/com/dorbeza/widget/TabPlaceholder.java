/*
 * An empty package-private class with no fields or methods.
 */
package com.dorbeza.widget;

class TabPlaceholder{

}
