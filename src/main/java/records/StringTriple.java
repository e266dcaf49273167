/*
 * Serializable bean of three String fields, each with a plain getter and setter.
 */
package records;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the fields breaks reading older serialized copies.
 */
public class StringTriple implements Serializable {
    String alpha;
    String beta;
    String gamma;

    public String getGamma() {
        return gamma;
    }

    public String getBeta() {
        return beta;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    // The value is not stored.
    public void setValue(Integer value) {
    }
}
