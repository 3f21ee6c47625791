/*
 * Wraps a one-argument callback so it can be registered as a ChangeObserver. onChanged hands each
 * value straight to the stored function, and both equals and hashCode are computed from the
 * function returned by getFunctionDelegate. Every method switches on kind, yet each branch of each
 * switch, default included, runs the same statement, so kind changes nothing the class does. Both
 * fields are final and set only in the constructor, so the values that equality and hashing rest
 * on stay fixed for the wrapper's whole life.
 */
package unnamed;

/**
 * Adapts a OneArgCallback to ChangeObserver. Two wrappers built separately around the same function
 * compare equal and hash alike, because both equals and hashCode go through the delegate rather
 * than the wrapper's identity.
 */
public final class FunctionWrapper implements ChangeObserver, FunctionDelegateProvider {

    /**
     * Read only by the switches below. Because cases 0 to 16 and default share one body, any
     * value, including a negative one or one above 16, behaves exactly like any other.
     */
    public final int kind;
    /**
     * The sole delegate. It is what onChanged invokes, what getFunctionDelegate returns, and what
     * both equals and hashCode are based on. Nothing here checks it for null.
     */
    public final OneArgCallback function;

    /**
     * No range check is made on kind, so any int is accepted.
     */
    public FunctionWrapper(int kind, OneArgCallback callback) {
        this.kind = kind;
        this.function = callback;
    }

    @Override
    public final boolean equals(Object obj) {
        // A candidate must implement both ChangeObserver and FunctionDelegateProvider. Anything
        // else, including null (instanceof is false for null), gives false without touching the
        // delegate. Otherwise the two delegates are passed to ObjectChecks.areEqual. For example,
        // wrappers of kind 2 and kind 15 around the same callback reach the same comparison,
        // because kind never enters it. There is no identity shortcut, so even comparing a wrapper
        // with itself goes through the delegate comparison.
        switch (this.kind) {
            case 0:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 1:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 2:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 3:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 4:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 5:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 6:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 7:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 8:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 9:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 10:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 11:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 12:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 13:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 14:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 15:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            case 16:
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
            default:
                // Kinds outside 0 to 16 land here and still use the same comparison as the listed
                // cases.
                return obj instanceof ChangeObserver && obj instanceof FunctionDelegateProvider ? ObjectChecks.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate()) : false;
        }
    }

    @Override
    public final CallableFunction getFunctionDelegate() {
        // Returns the stored callback as its CallableFunction supertype for every kind. equals
        // calls this on both sides, so another FunctionDelegateProvider is compared by whatever
        // its own getFunctionDelegate returns, not by its fields.
        switch (this.kind) {
            case 0:
                return this.function;
            case 1:
                return this.function;
            case 2:
                return this.function;
            case 3:
                return this.function;
            case 4:
                return this.function;
            case 5:
                return this.function;
            case 6:
                return this.function;
            case 7:
                return this.function;
            case 8:
                return this.function;
            case 9:
                return this.function;
            case 10:
                return this.function;
            case 11:
                return this.function;
            case 12:
                return this.function;
            case 13:
                return this.function;
            case 14:
                return this.function;
            case 15:
                return this.function;
            case 16:
                return this.function;
            default:
                return this.function;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the delegate rather than the wrapper, so the hash agrees with equals: two
        // wrappers around the same function hash alike whatever their kinds. If the stored
        // function is null, calling hashCode on it throws NullPointerException. Adding such a
        // wrapper to a HashSet or using it as a HashMap key throws the same way.
        switch (this.kind) {
            case 0:
                return this.getFunctionDelegate().hashCode();
            case 1:
                return this.getFunctionDelegate().hashCode();
            case 2:
                return this.getFunctionDelegate().hashCode();
            case 3:
                return this.getFunctionDelegate().hashCode();
            case 4:
                return this.getFunctionDelegate().hashCode();
            case 5:
                return this.getFunctionDelegate().hashCode();
            case 6:
                return this.getFunctionDelegate().hashCode();
            case 7:
                return this.getFunctionDelegate().hashCode();
            case 8:
                return this.getFunctionDelegate().hashCode();
            case 9:
                return this.getFunctionDelegate().hashCode();
            case 10:
                return this.getFunctionDelegate().hashCode();
            case 11:
                return this.getFunctionDelegate().hashCode();
            case 12:
                return this.getFunctionDelegate().hashCode();
            case 13:
                return this.getFunctionDelegate().hashCode();
            case 14:
                return this.getFunctionDelegate().hashCode();
            case 15:
                return this.getFunctionDelegate().hashCode();
            case 16:
                return this.getFunctionDelegate().hashCode();
            default:
                return this.getFunctionDelegate().hashCode();
        }
    }

    @Override
    public final void onChanged(Object obj) {
        // Passes the observed value to the function unchanged and ignores whatever invoke returns;
        // every kind takes this path. Any exception thrown by the function propagates to the
        // caller of onChanged.
        switch (this.kind) {
            case 0:
                this.function.invoke(obj);
                return;
            case 1:
                this.function.invoke(obj);
                return;
            case 2:
                this.function.invoke(obj);
                return;
            case 3:
                this.function.invoke(obj);
                return;
            case 4:
                this.function.invoke(obj);
                return;
            case 5:
                this.function.invoke(obj);
                return;
            case 6:
                this.function.invoke(obj);
                return;
            case 7:
                this.function.invoke(obj);
                return;
            case 8:
                this.function.invoke(obj);
                return;
            case 9:
                this.function.invoke(obj);
                return;
            case 10:
                this.function.invoke(obj);
                return;
            case 11:
                this.function.invoke(obj);
                return;
            case 12:
                this.function.invoke(obj);
                return;
            case 13:
                this.function.invoke(obj);
                return;
            case 14:
                this.function.invoke(obj);
                return;
            case 15:
                this.function.invoke(obj);
                return;
            case 16:
                this.function.invoke(obj);
                return;
            default:
                // Reached for kinds outside 0 to 16; it ends the method just like the returns
                // above.
                this.function.invoke(obj);
        }
    }
}
