/*
 * Holds optional page, size, invoice ID and status values for an invoice query, all null by
 * default.
 */
package com.zendelin.owner.logic.model

class OrderInvoiceQuery(var current: Int? = null, var invoiceId: String? = null, var invoiceStatus: Int? = null, var size: Int? = null, var status: Int? = null)
