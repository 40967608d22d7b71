/*
 * Empty package-private class with no fields or methods.
 */
package com.dorbeza.ui.fragment;

class UnusedHolder {
}
