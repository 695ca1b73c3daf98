/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bramerel.positioning.executor.remote;

class Placeholder {
}
