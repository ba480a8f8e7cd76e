/*
 * Empty class with no fields or methods; it holds no behaviour.
 */
package com.dranetor.sdk.plugin.authentication.secwinad.internal;

class SecWinADAuthentication$1
{

}
