/*
 * Checked certificate error used for pin mismatches; extending CertificateException lets it be
 * thrown wherever certificate validation declares that exception, with the usual message and cause
 * constructors.
 */
package com.dalvavio.nge.networksec.certpinning;

import java.security.cert.CertificateException;

public class CertificatePinningException extends CertificateException {

    private static final long serialVersionUID = 6202907510530486643L;

    public CertificatePinningException() {
        super();
    }

    public CertificatePinningException(String msg) {
        super(msg);
    }

    public CertificatePinningException(Throwable cause) {
        super(cause);
    }

    public CertificatePinningException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
