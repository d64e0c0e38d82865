package caltetec.android.view;

/**
 * Two-value mode: ordinal 0 is ONE and ordinal 1 is TWO.
 */
public enum AgreementType {
    ONE,
    TWO;
}
