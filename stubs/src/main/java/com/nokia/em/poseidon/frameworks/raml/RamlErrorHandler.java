// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.frameworks.raml;

/** Error handler of the RAML framework (type only). */
public interface RamlErrorHandler {
}
