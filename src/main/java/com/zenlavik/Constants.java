/*
 * Declares an empty final class with no members or behavior.
 */
package com.zenlavik;

public final class Constants {
}
