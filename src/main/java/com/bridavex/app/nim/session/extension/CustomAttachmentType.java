/*
 * Integer type codes for custom attachments; SnapChatAttachment packs under SnapChat.
 */
package com.bridavex.app.nim.session.extension;

public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
}
