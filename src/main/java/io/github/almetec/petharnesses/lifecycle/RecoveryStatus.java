/*
 * Recovery states: an unresolved exit, or a capture or restore needing reconciliation.
 */
package io.github.almetec.petharnesses.lifecycle;

public enum RecoveryStatus {
  EXIT_UNRESOLVED,
  CAPTURE_RECONCILIATION_REQUIRED,
  RESTORE_RECONCILIATION_REQUIRED
}
