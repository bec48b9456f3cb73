// Stand-in for the SuperToasts library (not served): a toast's look.
package com.github.johnpersano.supertoasts.library;

public class Style {
}
