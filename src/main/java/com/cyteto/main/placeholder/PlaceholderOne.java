/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyteto.main.placeholder;

public class PlaceholderOne {
}
