/*
 * Seeds two SQLite tables, CITY and CITY_EN, with fixed rows for four city groups by joining
 * pre-quoted SQL literal constants into INSERT statements run through execSQL. The constructor
 * stores the database handle, and every generate method writes through it. generate inserts all
 * groups into both tables, and generateV2 inserts only the CT_AT group. generateV3 and generateV4
 * first delete the matching rows and then call generateV2 or generate, so the rows are replaced
 * rather than added again. Each group is one header row with name, description and distance, then
 * stop rows with NULL descriptions and rising distances, all with the same CITY_ID.
 */
package com.valrator.onesmartdiet.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Every data field is public static and not final, so all instances and callers share one mutable
 * copy that each generate call reads when it builds its statements.
 */
public class DatabaseScript {

	/**
	 * The value already holds its surrounding single quotes so it can be joined straight into a
	 * VALUES list as a SQL string literal; the same is true of every ID, NM, DESC and DIS constant
	 * here except the ones set to "null".
	 */
	public static String NY_ID = "'CT_NY'";
	/**
	 * Header description for the CITY table; it is the only description text in this group, since
	 * every stop row gets NULL.
	 */
	public static String NY_DESC = "'엠파이어 스테이트 빌딩, 타임스퀘어, 자유의 여신상과 같은 상징적인 장소가 많은 뉴욕은 예술과 문화, 패션, 경제의 글로벌 중심지이다. 대서양과 허드슨 강이 만나는 지역에 맨해튼을 중심으로 5개 자치구로 형성되어 있다.'";
	/**
	 * Apostrophes are written as two single quotes, SQL's escape inside a literal, so The city''s
	 * is stored as The city's; the \" pairs are Java escapes for plain double quotes, which need
	 * no escaping inside a single-quoted SQL literal. Removing a doubled quote would end the
	 * literal early and make the joined statement fail.
	 */
	public static String NY_DESC_EN = "'Home to the Empire State Building, Times Square, Statue of Liberty and other iconic sites, New York City is a fast-paced, globally influential center of art, culture, fashion and finance. The city''s 5 boroughs sit where the Hudson River meets the Atlantic Ocean, with the island borough of Manhattan at the \"Big Apple''s\" core.'";
	public static String NY_NM = "'뉴욕'";
	public static String NY_NM_EN = "'New York'";
	/**
	 * The header distance equals the last stop's distance (NY_DIS_6 is also '9.98'); the stops
	 * rise from '0.0' through 0.8, 2.42, 4.6 and 7.44 to 9.98.
	 */
	public static String NY_DIS = "'9.98'";
	public static String NY_NM_1 = "'프레드릭 더글래스 서클'";
	/**
	 * Distances are quoted, so SQLite receives text; whether '0.0' is stored as text or a number
	 * depends on the type affinity declared for the DISTANCE column.
	 */
	public static String NY_DIS_1 = "'0.0'";
	/**
	 * The value has no quotes, so when joined it becomes the SQL keyword NULL and CITY_DESC is
	 * NULL rather than the four-letter text; every DESC constant with a number suffix works this
	 * way.
	 */
	public static String NY_DESC_1 = "null";
	/**
	 * Only the stop names have separate English constants; the CITY_EN inserts reuse the
	 * unsuffixed-language DESC and DIS constants, so both tables get the same NULL and distance
	 * for a stop.
	 */
	public static String NY_NM_EN_1 = "'Prederick Douglass Circle'";
	public static String NY_NM_2 = "'쿠퍼 휴잇 국립 디자인 박물관'";
	public static String NY_DIS_2 = "'0.8'";
	public static String NY_DESC_2 = "null";
	public static String NY_NM_EN_2 = "'Cooper Hewitt Smithsonian Design Museum'";
	public static String NY_NM_3 = "'센트럴 파크 동물원'";
	public static String NY_DIS_3 = "'2.42'";
	public static String NY_DESC_3 = "null";
	public static String NY_NM_EN_3 = "'Central Park Zoo'";
	public static String NY_NM_4 = "'뉴욕 시 박물관'";
	public static String NY_DIS_4 = "'4.6'";
	public static String NY_DESC_4 = "null";
	public static String NY_NM_EN_4 = "'Museum of the city of New York'";
	public static String NY_NM_5 = "'뉴욕 자연사박물관'";
	public static String NY_DIS_5 = "'7.44'";
	public static String NY_DESC_5 = "null";
	public static String NY_NM_EN_5 = "'Museum of Natural History'";
	public static String NY_NM_6 = "'프레드릭 더글래스 서클'";
	public static String NY_DIS_6 = "'9.98'";
	public static String NY_DESC_6 = "null";
	public static String NY_NM_EN_6 = "'Prederick Douglass Circle'";
	
	
	/**
	 * Same layout as the CT_NY group: one header and six stops, with the header distance '8.0'
	 * matching LD_DIS_6.
	 */
	public static String LD_ID = "'CT_LD'";
	public static String LD_DESC = "'런던은 로마 시대부터 현재까지 잉글랜드의 수도로써 템스 강 주변에 있다. 도시의 중심에는 엘리자베스타워와 웨스트민스터 대성당으로 유명한 국회의사당이 있고, 템스 강 반대편에는 사우스뱅크가 보이는 런던아이가 있다.'";
	/**
	 * England''s is a doubled quote and is stored as a single apostrophe.
	 */
	public static String LD_DESC_EN = "'London, England''s capital, set on the River Thames, is a 21st-century city with history stretching back to Roman times. At its centre stand the imposing Houses of Parliament, the iconic Elizabeth Tower and Westminster Abbey, site of British monarch coronations. Across the Thames, the London Eye observation wheel provides panoramic views of the South Bank cultural complex, and the entire city.'";
	public static String LD_NM = "'런던'";
	public static String LD_NM_EN = "'London'";
	public static String LD_DIS = "'8.0'";
	public static String LD_NM_1 = "'하이드파크입구'";
	public static String LD_DIS_1 = "'0.0'";
	public static String LD_DESC_1 = "null";
	public static String LD_NM_EN_1 = "'Hyde Park'";
	public static String LD_NM_2 = "'켄싱턴 궁전'";
	public static String LD_DIS_2 = "'0.4'";
	public static String LD_DESC_2 = "null";
	public static String LD_NM_EN_2 = "'Kensington Palace'";
	public static String LD_NM_3 = "'로드 크리켓 구장'";
	public static String LD_DIS_3 = "'5.23'";
	public static String LD_DESC_3 = "null";
	/**
	 * Lord''s keeps the doubled-quote escape; a single apostrophe here would break the CITY_EN
	 * insert that uses it.
	 */
	public static String LD_NM_EN_3 = "'Lord''s Cricket Ground'";
	public static String LD_NM_4 = "'마담투소'";
	public static String LD_DIS_4 = "'6.71'";
	public static String LD_DESC_4 = "null";
	public static String LD_NM_EN_4 = "'Madame Tussauds London'";
	public static String LD_NM_5 = "'웰리스 콜렉션'";
	public static String LD_DIS_5 = "'7.72'";
	public static String LD_DESC_5 = "null";
	public static String LD_NM_EN_5 = "'The Wallace Collection'";
	public static String LD_NM_6 = "'버킹엄 궁전'";
	public static String LD_DIS_6 = "'8.0'";
	public static String LD_DESC_6 = "null";
	public static String LD_NM_EN_6 = "'Buckingham Palace'";
	
	/**
	 * Third group, again one header and six stops.
	 */
	public static String CT_ID = "'CT_CT'";
	public static String CT_DESC = "'케이프타운은 남아프리카공화국의 남서쪽 해안의 대표적인 항구도시이며, 테이블 산의 반도 아래쪽에 있다. 회전 케이블카를 타고 산 정상에 올라가면 테이블 만의 로벤 아일랜드 전경과 도시를 한눈에 내려다볼 수 있다.'";
	public static String CT_DESC_EN = "'Cape Town is a port city on South Africa\u2019s southwest coast, on a peninsula beneath the imposing Table Mountain. Slowly rotating cable cars climb to the mountain\u2019s flat top, from which there are sweeping views of the city, the busy harbor and boats heading for Robben Island in Table Bay.'";
	public static String CT_NM = "'케이프타운'";
	public static String CT_NM_EN = "'Cape Town'";
	/**
	 * Matches CT_DIS_6 '23.96', the largest stop distance in this group.
	 */
	public static String CT_DIS = "'23.96'";
	public static String CT_NM_1 = "'캠스 베이 비치'";
	public static String CT_DIS_1 = "'0.0'";
	public static String CT_DESC_1 = "null";
	public static String CT_NM_EN_1 = "'Camps Bay Beach'";
	public static String CT_NM_2 = "'시 포인트 파빌리온'";
	public static String CT_DIS_2 = "'4.5'";
	public static String CT_DESC_2 = "null";
	public static String CT_NM_EN_2 = "'Sea Point Pavilion'";
	public static String CT_NM_3 = "'그린 포인트 공원'";
	public static String CT_DIS_3 = "'7.0'";
	public static String CT_DESC_3 = "null";
	public static String CT_NM_EN_3 = "'Green Point Park'";
	public static String CT_NM_4 = "'케이프타운 하버'";
	public static String CT_DIS_4 = "'11.0'";
	public static String CT_DESC_4 = "null";
	public static String CT_NM_EN_4 = "'Cape Town Harbour'";
	public static String CT_NM_5 = "'케이프타운 시 대학'";
	public static String CT_DIS_5 = "'19.0'";
	public static String CT_DESC_5 = "null";
	public static String CT_NM_EN_5 = "'University of Cape Town'";
	public static String CT_NM_6 = "'보타닉가든'";
	public static String CT_DIS_6 = "'23.96'";
	public static String CT_DESC_6 = "null";
	public static String CT_NM_EN_6 = "'National Botanical Garden'";

	
	/**
	 * This group has eleven stops instead of six, so its inserts run to the _11 constants; it is
	 * the only group that generateV2 and generateV3 write or delete.
	 */
	public static String AT_ID = "'CT_AT'";
	public static String AT_DESC = "'아테네는 그리스의 수도이자 그리스 최대 도시입니다. 아테네는 Attica 지역의 중심이며 3,400 년이 넘는 역사를 자랑하는 세계에서 가장 오래된 도시 중 하나입니다. 이 세계적인 도시는 남동부 유럽에서 가장 큰 경제 중심지입니다. Piraeus 항구는 유럽에서 가장 크며, 세계에서는 두 번째로 큰 항구입니다.'";
	/**
	 * world''s uses the doubled-quote escape, like the other English descriptions.
	 */
	public static String AT_DESC_EN = "'Athens is the capital and largest city of Greece. Is a global city, one of the world''s oldest, with its recorded history spanning over 3,400 years and the birthplace of democracy. The Acropolis including Parthenon is a landmark in the city, the most characteristic monument and a symbol of Greek history and western civilization. Athens hosted the 1st modern Olympic Games.'";
	public static String AT_NM = "'아테네'";
	public static String AT_NM_EN = "'Athens'";
	/**
	 * Equals AT_DIS_11 '6.0', following the pattern where the header distance matches the last
	 * stop.
	 */
	public static String AT_DIS = "'6.0'";
	public static String AT_NM_1 = "'신타그마 광장'";
	public static String AT_DIS_1 = "'0.0'";
	public static String AT_DESC_1 = "null";
	public static String AT_NM_EN_1 = "'Syntagma'";
	public static String AT_NM_2 = "'모나스티라키'";
	public static String AT_DIS_2 = "'0.8'";
	public static String AT_DESC_2 = "null";
	public static String AT_NM_EN_2 = "'Monastiraki'";
	public static String AT_NM_3 = "'그리스 정교회'";
	public static String AT_DIS_3 = "'1.3'";
	public static String AT_DESC_3 = "null";
	public static String AT_NM_EN_3 = "'Greek Orthodox Church Ekklisia Agioi Assomatoi'";
	public static String AT_NM_4 = "'아테네의 아고라'";
	public static String AT_DIS_4 = "'1.65'";
	public static String AT_DESC_4 = "null";
	public static String AT_NM_EN_4 = "'Ancient Agora of Athens'";
	public static String AT_NM_5 = "'교회'";
	public static String AT_DIS_5 = "'2.35'";
	public static String AT_DESC_5 = "null";
	public static String AT_NM_EN_5 = "'Church of Agios Demetrios Loumpardiaris'";
	public static String AT_NM_6 = "'아크로폴리스 박물관'";
	public static String AT_DIS_6 = "'3.1'";
	public static String AT_DESC_6 = "null";
	public static String AT_NM_EN_6 = "'Acropolis Museum'";
	public static String AT_NM_7 = "'올림피아 제우스 신전'";
	public static String AT_DIS_7 = "'3.45'";
	public static String AT_DESC_7 = "null";
	public static String AT_NM_EN_7 = "'Stili Olimpiou Dios'";
	public static String AT_NM_8 = "'자피에온'";
	public static String AT_DIS_8 = "'4.05'";
	public static String AT_DESC_8 = "null";
	public static String AT_NM_EN_8 = "'Zappio Megaro'";
	public static String AT_NM_9 = "'파나티나이코 경기장'";
	public static String AT_DIS_9 = "'4.45'";
	public static String AT_DESC_9 = "null";
	public static String AT_NM_EN_9 = "'Pl. Panathinaikou Stadiou'";
	public static String AT_NM_10 = "'베나키 박물관'";
	public static String AT_DIS_10 = "'5.1'";
	public static String AT_DESC_10 = "null";
	public static String AT_NM_EN_10 = "'Benaki Museum'";
	public static String AT_NM_11 = "'리카베투스 산'";
	public static String AT_DIS_11 = "'6.0'";
	public static String AT_DESC_11 = "null";
	public static String AT_NM_EN_11 = "'Likavittos'";

	/**
	 * Set only by the constructor and dereferenced by every generate method without a check. If it
	 * is null, the first execSQL throws NullPointerException; generateV3 and generateV4 catch and
	 * print that, while generate and generateV2 let it propagate.
	 */
	SQLiteDatabase mDB = null;

	/**
	 * Keeps the handle as given and never opens, closes or swaps it, so the caller must keep the
	 * database open and writable while any generate method runs.
	 */
	public DatabaseScript(SQLiteDatabase db) {
		mDB = db;
	}

	/**
	 * Writes the groups in the order CT_NY, CT_LD, CT_CT, CT_AT; within each group all CITY rows
	 * come before the CITY_EN rows. That gives 7+7+7+12 = 33 rows per table and 66 statements.
	 * There is no try/catch and no transaction here, so an SQLException from execSQL stops the
	 * method and rows already inserted stay unless the caller holds a transaction. Running it
	 * again without deleting first either duplicates the rows or fails, depending on the tables'
	 * constraints, which is why generateV4 clears both tables before calling it.
	 */
	public void generate() {
		
		// The condition is constant true, so the block always runs; it only groups one city's
		// statements.
		if (true) {
			// The statement is plain concatenation, giving VALUES ('CT_NY', NY_NM, NY_DESC,
			// '9.98'), with each constant contributing its own quotes.
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM+ "," 
					+ NY_DESC + "," 
					+ NY_DIS + ")"); 
			
			// Stop rows share the header's CITY_ID, so CITY_ID does not tell them apart; within
			// this class, the header is the only row of a group whose description is not NULL.
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_1+ "," 
					+ NY_DESC_1 + "," 
					+ NY_DIS_1 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_2+ "," 
					+ NY_DESC_2 + "," 
					+ NY_DIS_2 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_3+ "," 
					+ NY_DESC_3 + "," 
					+ NY_DIS_3 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_4+ "," 
					+ NY_DESC_4 + "," 
					+ NY_DIS_4+ ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_5 + "," 
					+ NY_DESC_5+ "," 
					+ NY_DIS_5 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_6 + "," 
					+ NY_DESC_6+ "," 
					+ NY_DIS_6 + ")"); 
			
			//EN		
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_EN+ "," 
					+ NY_DESC_EN + "," 
					+ NY_DIS + ")"); 
			
			// English stop row: the name comes from NY_NM_EN_1, but the description and distance
			// are the same constants used in the CITY row.
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_EN_1+ "," 
					+ NY_DESC_1 + "," 
					+ NY_DIS_1 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_EN_2+ "," 
					+ NY_DESC_2 + "," 
					+ NY_DIS_2 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_EN_3+ "," 
					+ NY_DESC_3 + "," 
					+ NY_DIS_3 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_EN_4+ "," 
					+ NY_DESC_4 + "," 
					+ NY_DIS_4+ ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_EN_5 + "," 
					+ NY_DESC_5+ "," 
					+ NY_DIS_5 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ NY_ID + ","
					+ NY_NM_EN_6 + "," 
					+ NY_DESC_6+ "," 
					+ NY_DIS_6 + ")"); 			
		}
		
		// London group, written with the same statement shapes and order as the CT_NY block.
		if (true) {
			
			// Header row for CT_LD, carrying the description and the '8.0' distance.
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM+ "," 
					+ LD_DESC + "," 
					+ LD_DIS + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_1+ "," 
					+ LD_DESC_1 + "," 
					+ LD_DIS_1 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_2+ "," 
					+ LD_DESC_2 + "," 
					+ LD_DIS_2 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_3+ "," 
					+ LD_DESC_3 + "," 
					+ LD_DIS_3 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_4+ "," 
					+ LD_DESC_4 + "," 
					+ LD_DIS_4 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_5 + "," 
					+ LD_DESC_5+ "," 
					+ LD_DIS_5 + ")"); 			
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_6 + "," 
					+ LD_DESC_6+ "," 
					+ LD_DIS_6 + ")"); 
						
			//EN		
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_EN+ "," 
					+ LD_DESC_EN + "," 
					+ LD_DIS + ")"); 
			
			// English first stop, reusing LD_DESC_1 (NULL) and LD_DIS_1 ('0.0').
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_EN_1+ "," 
					+ LD_DESC_1 + "," 
					+ LD_DIS_1 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_EN_2+ "," 
					+ LD_DESC_2 + "," 
					+ LD_DIS_2 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_EN_3+ "," 
					+ LD_DESC_3 + "," 
					+ LD_DIS_3 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_EN_4+ "," 
					+ LD_DESC_4 + "," 
					+ LD_DIS_4 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_EN_5 + "," 
					+ LD_DESC_5+ "," 
					+ LD_DIS_5 + ")"); 			
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ LD_ID + ","
					+ LD_NM_EN_6 + "," 
					+ LD_DESC_6+ "," 
					+ LD_DIS_6 + ")"); 			
		}	
		
		// Cape Town group, with the same seven-row pattern in each table.
		if (true) {
			
			// Header row: CT_DESC, with distance '23.96'.
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM+ "," 
					+ CT_DESC + "," 
					+ CT_DIS + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_1+ "," 
					+ CT_DESC_1 + "," 
					+ CT_DIS_1 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_2+ "," 
					+ CT_DESC_2 + "," 
					+ CT_DIS_2 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_3+ "," 
					+ CT_DESC_3 + "," 
					+ CT_DIS_3 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_4+ "," 
					+ CT_DESC_4 + "," 
					+ CT_DIS_4 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_5 + "," 
					+ CT_DESC_5+ "," 
					+ CT_DIS_5 + ")"); 			
			
			// Last stop; its '23.96' repeats the header distance.
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_6 + "," 
					+ CT_DESC_6+ "," 
					+ CT_DIS_6 + ")");

			//EN		
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_EN+ "," 
					+ CT_DESC_EN + "," 
					+ CT_DIS + ")"); 
			
			// English stops reuse the CT_DESC_n and CT_DIS_n constants, so only the names differ
			// from the CITY table.
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_EN_1+ "," 
					+ CT_DESC_1 + "," 
					+ CT_DIS_1 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_EN_2+ "," 
					+ CT_DESC_2 + "," 
					+ CT_DIS_2 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_EN_3+ "," 
					+ CT_DESC_3 + "," 
					+ CT_DIS_3 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_EN_4+ "," 
					+ CT_DESC_4 + "," 
					+ CT_DIS_4 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_EN_5 + "," 
					+ CT_DESC_5+ "," 
					+ CT_DIS_5 + ")"); 			
			
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)"
					+ "VALUES (" 
					+ CT_ID + ","
					+ CT_NM_EN_6 + "," 
					+ CT_DESC_6+ "," 
					+ CT_DIS_6 + ")");

		}

		// Statement for statement, this block matches the body of generateV2. A change to the
		// statements here needs the same change there, or reloading CT_AT through generateV3 will
		// write different rows than generate does.
		if (true) {
		
		// Header row for the twelve-row Athens group.
		mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
				+ "VALUES (" + AT_ID + "," + AT_NM + "," + AT_DESC + ","
				+ AT_DIS + ")"); 

			// First stop at distance '0.0'; the later stops rise up to '6.0'.
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_1 + "," + AT_DESC_1 + ","
					+ AT_DIS_1 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_2 + "," + AT_DESC_2 + ","
					+ AT_DIS_2 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_3 + "," + AT_DESC_3 + ","
					+ AT_DIS_3 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_4 + "," + AT_DESC_4 + ","
					+ AT_DIS_4 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_5 + "," + AT_DESC_5 + ","
					+ AT_DIS_5 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_6 + "," + AT_DESC_6 + ","
					+ AT_DIS_6 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_7 + "," + AT_DESC_7 + ","
					+ AT_DIS_7 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_8 + "," + AT_DESC_8 + ","
					+ AT_DIS_8 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_9 + "," + AT_DESC_9 + ","
					+ AT_DIS_9 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_10 + "," + AT_DESC_10 + ","
					+ AT_DIS_10 + ")"); 

			// The eleventh stop's '6.0' equals AT_DIS, closing the group in the CITY table.
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_11 + "," + AT_DESC_11 + ","
					+ AT_DIS_11 + ")"); 
			
			//EN		
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_EN + "," + AT_DESC_EN + ","
					+ AT_DIS + ")"); 

				// English stops, again sharing the AT_DESC_n and AT_DIS_n constants with the CITY
				// table.
				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_1 + "," + AT_DESC_1 + ","
						+ AT_DIS_1 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_2 + "," + AT_DESC_2 + ","
						+ AT_DIS_2 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_3 + "," + AT_DESC_3 + ","
						+ AT_DIS_3 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_4 + "," + AT_DESC_4 + ","
						+ AT_DIS_4 + ")"); 
				
				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_5 + "," + AT_DESC_5 + ","
						+ AT_DIS_5 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_6 + "," + AT_DESC_6 + ","
						+ AT_DIS_6 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_7 + "," + AT_DESC_7 + ","
						+ AT_DIS_7 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_8 + "," + AT_DESC_8 + ","
						+ AT_DIS_8 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_9 + "," + AT_DESC_9 + ","
						+ AT_DIS_9 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_10 + "," + AT_DESC_10 + ","
						+ AT_DIS_10 + ")"); 
				
				// Last English stop; after it, both tables hold twelve CT_AT rows from this call.
				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_11 + "," + AT_DESC_11 + ","
						+ AT_DIS_11 + ")"); 
					
		}

	}
	
	
	/**
	 * Inserts only the CT_AT group: 12 rows into CITY, then 12 into CITY_EN. It deletes nothing
	 * and catches nothing, so calling it on its own when Athens rows already exist either adds a
	 * second set or throws, depending on constraints. generateV3 deletes those rows before calling
	 * it.
	 */
	public void generateV2() {

		// Always runs; the block only wraps the group.
		if (true) {
		
		// Same header insert as in generate.
		mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
				+ "VALUES (" + AT_ID + "," + AT_NM + "," + AT_DESC + ","
				+ AT_DIS + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_1 + "," + AT_DESC_1 + ","
					+ AT_DIS_1 + ")"); 
			
			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_2 + "," + AT_DESC_2 + ","
					+ AT_DIS_2 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_3 + "," + AT_DESC_3 + ","
					+ AT_DIS_3 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_4 + "," + AT_DESC_4 + ","
					+ AT_DIS_4 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_5 + "," + AT_DESC_5 + ","
					+ AT_DIS_5 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_6 + "," + AT_DESC_6 + ","
					+ AT_DIS_6 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_7 + "," + AT_DESC_7 + ","
					+ AT_DIS_7 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_8 + "," + AT_DESC_8 + ","
					+ AT_DIS_8 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_9 + "," + AT_DESC_9 + ","
					+ AT_DIS_9 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_10 + "," + AT_DESC_10 + ","
					+ AT_DIS_10 + ")"); 

			mDB.execSQL("INSERT INTO CITY (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_11 + "," + AT_DESC_11 + ","
					+ AT_DIS_11 + ")"); 
			
			//EN		
			mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
					+ "VALUES (" + AT_ID + "," + AT_NM_EN + "," + AT_DESC_EN + ","
					+ AT_DIS + ")"); 

				// English stop rows follow the same reuse of description and distance constants as
				// in generate.
				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_1 + "," + AT_DESC_1 + ","
						+ AT_DIS_1 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_2 + "," + AT_DESC_2 + ","
						+ AT_DIS_2 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_3 + "," + AT_DESC_3 + ","
						+ AT_DIS_3 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_4 + "," + AT_DESC_4 + ","
						+ AT_DIS_4 + ")"); 
				
				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_5 + "," + AT_DESC_5 + ","
						+ AT_DIS_5 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_6 + "," + AT_DESC_6 + ","
						+ AT_DIS_6 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_7 + "," + AT_DESC_7 + ","
						+ AT_DIS_7 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_8 + "," + AT_DESC_8 + ","
						+ AT_DIS_8 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_9 + "," + AT_DESC_9 + ","
						+ AT_DIS_9 + ")"); 

				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_10 + "," + AT_DESC_10 + ","
						+ AT_DIS_10 + ")"); 
				
				mDB.execSQL("INSERT INTO CITY_EN (CITY_ID, CITY_NM, CITY_DESC, DISTANCE)" 
						+ "VALUES (" + AT_ID + "," + AT_NM_EN_11 + "," + AT_DESC_11 + ","
						+ AT_DIS_11 + ")"); 
					
		}

	}	
	
	/**
	 * Replaces the CT_AT rows in both tables. The deletes must run before generateV2, otherwise
	 * the old rows would stay next to the new ones. Every exception is caught and printed, so the
	 * caller always sees a normal return. Because no transaction is opened here, a failure after
	 * the deletes leaves the Athens rows missing or only partly written.
	 */
	public void generateV3() {
		try{
		// The ID is written inline and must stay equal to AT_ID's value, or these deletes would
		// miss the rows generateV2 inserts.
		mDB.execSQL("DELETE FROM CITY WHERE CITY_ID = 'CT_AT'"); 
		mDB.execSQL("DELETE FROM CITY_EN WHERE CITY_ID = 'CT_AT'"); 
		// Runs only after both deletes succeed; an exception from either delete skips the
		// reinsert.
		generateV2();
		}
		catch(Exception e) {
			// The exception is printed and not rethrown, so the tables can be left changed with no
			// signal to the caller.
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds all seed data: empties both tables, then reruns generate. If both steps succeed,
	 * the tables hold only the rows generate writes.
	 */
	public void generateV4() {
		try{
		// With no WHERE clause, this removes every CITY row, including any rows not written by
		// this class.
		mDB.execSQL("DELETE FROM CITY"); 
		mDB.execSQL("DELETE FROM CITY_EN"); 
		// Reached only if both deletes succeeded, so generate starts from empty tables and does
		// not duplicate rows.
		generate();
		}
		catch(Exception e) {
			// As in generateV3, a failure here leaves the tables empty or partly filled, and the
			// method still returns normally.
			e.printStackTrace();
		}
	}
}
