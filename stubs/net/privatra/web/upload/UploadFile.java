/*
 * Stand-in for the maker's upload library (net.privatra.web.upload.UploadFile), which is not
 * available: the type UploadFileConverter tests for.
 */
package net.privatra.web.upload;

public class UploadFile {
}
