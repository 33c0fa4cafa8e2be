package com.lannonex.model;

/**
 * 券的信息；app 不读它的字段。
 */
public class TicketInfo {
}
