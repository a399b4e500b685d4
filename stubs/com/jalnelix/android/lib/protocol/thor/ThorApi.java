// Stand-in for the maker's Thor client (not available): marks a service method with the remote API it calls.
package com.jalnelix.android.lib.protocol.thor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The remote API of a service method: POST &lt;gateway&gt;/&lt;scope&gt;/&lt;name&gt;/&lt;version&gt;.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ThorApi {
    String name();

    String scope();

    String version();
}
