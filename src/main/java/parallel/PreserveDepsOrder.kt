package parallel

/** Trait given to classes that want to preserve the dependency order. */
interface PreserveDepsOrder {

}
