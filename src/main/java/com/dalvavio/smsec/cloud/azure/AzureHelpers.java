/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.dalvavio.smsec.cloud.azure;

public final class AzureHelpers {
}
