package com.bribedor.app

import java.util.Locale

// Глобальная переменная с URL сайта
val SITE_URL = System.getProperty("bribedor.site_url") ?: "https://app-server.example"

// Настройка локали приложения
var locale = Locale("ru") // Для русского языка
