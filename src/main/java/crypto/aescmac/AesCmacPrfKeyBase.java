/*
 * Places AES-CMAC PRF keys under the shared Key type.
 */
package crypto.aescmac;

import keys.Key;

public abstract class AesCmacPrfKeyBase extends Key {
}
