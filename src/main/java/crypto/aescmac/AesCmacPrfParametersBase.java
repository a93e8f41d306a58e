/*
 * Places AES-CMAC PRF parameters under the shared Parameters type.
 */
package crypto.aescmac;

import keys.Parameters;

public abstract class AesCmacPrfParametersBase extends Parameters {
}
