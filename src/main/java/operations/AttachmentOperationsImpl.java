package operations;

/**
 * The attachment operations in use: attachments are opened through AttachmentHandler.
 */
public class AttachmentOperationsImpl implements AttachmentOperations {
}
