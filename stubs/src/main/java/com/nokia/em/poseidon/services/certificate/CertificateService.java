// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.services.certificate;

/** Certificate service (type only). */
public interface CertificateService {
}
