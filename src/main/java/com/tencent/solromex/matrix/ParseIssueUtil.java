/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.solromex.matrix;

public class ParseIssueUtil {
}
