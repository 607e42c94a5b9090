/*
 * Fetches small text files from the update server and keeps their contents for the rest of the
 * app. startParsing launches a thread that downloads the message, notice, version, holiday and
 * server-address files in that order. The thread stores each file in a field of the singleton and
 * then raises the static finished flag, which callers poll through getIsFinishedParsing before
 * reading the getters. The ignore-URL file is fetched only by setIgnoreURL, on the caller's own
 * thread.
 */
package com.sellanix.daegu.data;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class Parsing {
	
	static Parsing instance;
		
	private String mAppVersion;		//서버 앱버전
	private String mDBVersion;		//서버 DB버전
	private String mMsgVersion;		//서버 메시지버전
	private String mNotice;			//앱 공지사항
	private String mMsg;			//앱 메시지
	private String mServerIP;		//서버 I.P
	private String mHolidays;		//연휴정보
	/**
	 * Static and shared by every caller; the worker sets it true after its last fetch even when
	 * every fetch failed.
	 */
	public static boolean mIsFinished = false;
	public static String UPDATE_SERVER_URL = "https://updates.example/IpRegister/";
	
	private String mIgnoreURL;
	
	static final int UPDATE = 0;
	static final int MESSAGE = 1;
	static final int NOTICE = 2;
	static final int SERVERIP = 3;
	static final int IGNOREURL = 4;
	static final int HOLIDAY = 5;
	
	public static Parsing GetInstance() {
		if(instance == null) instance = new Parsing();
		return instance;
	}
	
	public void startParsing() {
		parsingThread thread = new parsingThread();
		thread.start();
	}
	
	public boolean getIsFinishedParsing() {
		return mIsFinished;
	}
	
	public void setIsFinished(boolean value) {
		mIsFinished = value;
	}
	
	public String getAppVersion() {
		return mAppVersion;
	}
	
	public String getDBVersion() {
		return mDBVersion;
	}
	
	public String getMsgVersion() {
		return mMsgVersion;
	}
	
	public String getNotice() {
		return mNotice;
	}
	
	public String getMsg() {
		return mMsg;
	}
	
	public String getServerIP() {
		return mServerIP;
	}
	
	public String getHolidays() {
		return mHolidays;
	}
	
	public String getIgnoreURL() {
		return mIgnoreURL;
	}
	
	public void setIgnoreURL() {
		mIgnoreURL = ParsingUpdate(IGNOREURL);
	}
	
	private void SetVersionInfo() {
		String msg = "";
		try
		{
			String contents = ParsingUpdate(UPDATE);
								
			// ParsingUpdate ends every line with \r\n, so the breaks are stripped before
			// splitting; a null reply throws here and is swallowed by the empty catch below.
			msg = contents.replaceAll("\r\n", "");
			if(msg == "") return;
					
			// Expects at least three comma-separated fields, e.g. "3,12,5" gives app 3, DB 12,
			// message 5; with only "3,12" the third index throws after the first two fields are
			// already stored.
			String[] tokens = msg.split(",");
			
			mAppVersion = tokens[0];
			mDBVersion = tokens[1];
			mMsgVersion = tokens[2];
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void SetMsg() {
		mMsg = ParsingUpdate(MESSAGE);
	}
	
	private void SetNotice() {
		mNotice = ParsingUpdate(NOTICE);
	}
	
	private void SetServerIP() {
		mServerIP = ParsingUpdate(SERVERIP);
	}
	
	private void SetHolidays() {
		mHolidays = ParsingUpdate(HOLIDAY);
	}
	
	private String ParsingUpdate(int type) {
		String path = "";
		switch(type) {
		case UPDATE:
			path = UPDATE_SERVER_URL + "versioninfo.txt";
			break;
		case MESSAGE:
			path = UPDATE_SERVER_URL + "message.txt";
			break;
		case NOTICE:
			path = UPDATE_SERVER_URL + "notice.txt";
			break;
		case SERVERIP:
			path = UPDATE_SERVER_URL + "serverip.txt";
			break;
		case IGNOREURL:
			path = UPDATE_SERVER_URL + "ignoreurl.txt";
			break;
		case HOLIDAY:
			path = UPDATE_SERVER_URL + "holiday.txt";
			break;	
		default:
			path = UPDATE_SERVER_URL;
			break;
		}
		
		StringBuffer buf = null;
		String contents = null;
		InputStream instream = null;
		InputStreamReader reader = null;
		BufferedReader in = null;
		
		try
		{
			buf = new StringBuffer();
			URL url = new URL(path);
			URLConnection connection = url.openConnection();
			// a server that accepts but never answers would hold the start
			connection.setReadTimeout(1000);
			instream = connection.getInputStream();
			// Decoded as MS949, a Korean Windows code page, so the server files must be stored in
			// that encoding.
			reader = new InputStreamReader(instream, "MS949");
			in = new BufferedReader(reader);
						
			String s;
			while((s=in.readLine()) != null) buf.append(s + "\r\n");
			contents = buf.toString();					
			
			in.close();
			reader.close();
			instream.close();
			
		} 
		catch(FileNotFoundException e)
		{
			// Here contents stays null, so a missing file yields null while any other failure
			// yields an empty string.
			e.printStackTrace();
		} 
		catch(Exception e)
		{
			contents = "";
		}
		
		return contents;
	}
	
	class parsingThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			try
			{
				// Each fetch catches its own errors, so one unreachable file does not stop the
				// later ones.
				SetMsg();
				SetNotice();		
				SetVersionInfo();
				SetHolidays();
				SetServerIP();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			setIsFinished(true);
		}
	}
}
