/**
 * Adds nothing to OutportBlock; the custom-code classes in the tests extend it.
 */
public abstract class bob53 extends OutportBlock {}
