/*
 * An interface marked deprecated that declares no endpoints.
 */
package com.obmemex.corporate1o1o.data.api;

@Deprecated
public interface DeprecatedApi {
}
