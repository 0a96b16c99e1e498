/*
 * Declares no methods; a host must implement it to attach PrettyDialog.
 */
package melmetix.hogskoleprovet.dialog;

interface PrettyDialogListener  {
}
