// Stand-in for the RuStore billing SDK's purchase states (no registry serves the SDK): a purchase
// is created, then paid, then confirmed.
package ru.rustore.sdk.billingclient.model.purchase;

/**
 * Only three states here, while the SDK's enum has more, such as CANCELLED and CONSUMED.
 */
public enum PurchaseState { CREATED, PAID, CONFIRMED }
